/*
 * Static 2D geometry helpers that work on simple mutable point and vector types. Every method
 * returns a fresh MPoint or a number and leaves its arguments unchanged. Angles are in radians.
 */
package com.selraren.falldownmystery;

public class Matic {

    public static class MPoint         // Класс для точки
    {
        public float x, y;
        public MPoint(float xM, float yM) {
            x=xM;  y=yM;
        }
        public void setPoint(float xM, float yM) {
            x=xM; y=yM;
        }
    }

    public static class MVector         // Класс для вектора
    {
        public float dx, dy;
        public MVector(float xM1, float yM1, float xM2, float yM2) {
            // Holds the vector from the first point to the second.
            dx=xM2-xM1;  dy=yM2-yM1;
        }
    }


    // ****************************************************
    public static MPoint perpendicular(MPoint A, MPoint B, MPoint C) {
        //находим D - точку пересечения перпендикуляра, опущенного из вершины С
        //на одну из сторон АВ с прямой АВ
        MPoint D = new MPoint(0,0);
        MPoint F = new MPoint(0,0); //точка взятая на перпендикуляре

        // F is C shifted by AB turned through 90°, so the line CF is perpendicular to AB.
        F.x = C.x - (B.y - A.y);
        F.y = C.y + (B.x - A.x);

        // k2 is the position along CF at which it meets line AB, and D = C + k2·(F − C). The
        // denominator is zero when A equals B. For example, A(0,0), B(4,0) and C(1,3) give F(1,7),
        // k2 = −12/16 = −0.75, and D(1,0).
        double k2 = ((C.x - A.x) * (B.y - A.y) - (B.x - A.x) * (C.y - A.y)) /
                    ((B.x - A.x) * (F.y - C.y) - (F.x - C.x) * (B.y - A.y));

        D.x = (float)((F.x - C.x) * k2 + C.x);
        D.y = (float)((F.y - C.y) * k2 + C.y);

        return D;
    }

    /**
     * True when C lies in the box spanned by A and B, edges included, whichever corner comes
     * first.
     */
    public static boolean pointZone(MPoint C, MPoint A, MPoint B) {
        return ((C.x >=A.x && C.x <=B.x)||(C.x <=A.x && C.x>=B.x)) &&
                ((C.y >=A.y && C.y <=B.y)||(C.y <=A.y && C.y>=B.y));
    }

    public static float dlina (MPoint A, MPoint B) {
        float d;
        d= (float) Math.sqrt((A.x-B.x)* (A.x-B.x)+(A.y-B.y)*(A.y-B.y));
        return d;
    }


    public static float dlina (float x1, float y1, float x2, float y2)
    {
        MPoint A= new MPoint(x1,y1);
        MPoint B= new MPoint(x2,y2);
        return dlina(A,B);
    }

    // **************      Повороты    **************************
    public static MPoint rotate(MPoint A, float angle) {
        MPoint D = new MPoint(0,0);

        float cos = (float)Math.cos(angle),
                sin = (float)Math.sin(angle);
        D.x=A.x* cos + A.y* sin;
        D.y=-A.x* sin + A.y* cos;
        return D;
    }

    public static MPoint rotate(float x, float y, float angle) {
        MPoint D= new MPoint(x, y);
        return rotate(D, angle);
    }


    // **************************************************
    public static boolean linesCross(MPoint A1, MPoint B1,MPoint A2, MPoint B2) {
        // zn is the cross product of the two directions, and it is zero for parallel or collinear
        // segments, which return false. ch1/zn and ch2/zn are the positions along each segment;
        // both must be in [0,1], ends included.
        float zn = (B2.y-A2.y)*(B1.x-A1.x)-(B2.x-A2.x)*(B1.y-A1.y);
        float ch1 = (B2.x-A2.x)*(A1.y-A2.y)-(B2.y-A2.y)*(A1.x-A2.x);
        float ch2 = (B1.x-A1.x)*(A1.y-A2.y)-(B1.y-A1.y)*(A1.x-A2.x);
        return zn != 0 && ch1/zn <= 1 && ch1/zn >= 0 && ch2/zn <= 1 && ch2/zn >= 0;
    }

    /**
     * Even-odd ray casting towards +x: each edge the ray crosses flips the result. The half-open y
     * test avoids counting a shared vertex twice and skips horizontal edges, so the division never
     * has a zero denominator.
     */
    public static boolean pointInPoly(MPoint A, MPoint ...P){
        boolean result = false;
        int N_POINT = P.length;
        for (int i = 0, j = N_POINT - 1; i < N_POINT; j = i++)
        {
            if (((P[i].y <= A.y) && (A.y < P[j].y))
                    || ((P[j].y <= A.y) && (A.y < P[i].y)))
            {
                if (A.x < (P[j].x - P[i].x) * (A.y - P[i].y) / (P[j].y - P[i].y) + P[i].x)
                {
                    result = !result;
                }
            }
        }
        return result;
    }


    // Вычислить угол между вектором из заданных точек и направлением оси X
    public static float angleVector(float x1, float y1, float x2, float y2)
    {
        MVector E1 = new MVector(x1,y1,x2,y2);
        // The reference vector points along +x, so its cross product with E1 reduces to
        // −100·E1.dy.
        MVector E2 = new MVector(x1,y1,100+x1,y1);
        float angle = 0;

        // A zero-length vector returns 0 instead of the NaN that acos would give.
        if (E1.dx==0 && E1.dy==0) angle =0;
        else
        {
            angle = (float)Math.acos(
                    (E1.dx * E2.dx + E1.dy * E2.dy) /
                            (Math.sqrt (E1.dx * E1.dx + E1.dy * E1.dy) *
                                    Math.sqrt (E2.dx * E2.dx + E2.dy * E2.dy)));


            // The result is in [0, 2π). For example, (0,0)→(0,1) gives acos(0) = π/2, and since dy
            // > 0 it becomes 3π/2.
            if ((E1.dx * E2.dy) - (E2.dx * E1.dy) < 0)
                // отрицательное векторное произведение: угол больше PI
                angle = (float)(2*Math.PI-angle);
        }
        return angle;
    }

    /**
     * Returns the smallest power of two that is at least value, and never less than 2: 5 gives 8,
     * 8 gives 8, and 1 gives 2.
     */
    public static int pow2(int value)
    {
        int pow2 = 2;
        while(pow2<value) pow2*=2;
        return pow2;
    }
}
