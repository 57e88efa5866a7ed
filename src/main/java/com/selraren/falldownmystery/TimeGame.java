package com.selraren.falldownmystery;

import com.selraren.falldownmystery.interfaces.IWaitForSeconds;

// This class counts time, and waits for the specified time.
public class TimeGame {
	private static float timeCount;
	private static float timeCountTemp;
	private static IWaitForSeconds obj;
	private static boolean isWait = false;
	
	// This method is called to initialize the wait parameters.
	// param time - waiting this time
	// param sender - who called.
	public static void setWait(float time, IWaitForSeconds sender) {
		timeCount = time;
		timeCountTemp = 0;
		obj = sender;
		isWait = true;
	}
	
	// Waits for time and informs us that the time has expired.
	public static void waitTime(float divTime) {
		timeCountTemp += divTime;
		if(timeCountTemp >= timeCount) {
			// With a null sender the wait never ends. The flag is cleared before the callback, so
			// the callback may call setWait again to chain another wait.
			if(obj != null){
				isWait = false;
				obj.OnEndWait();
			}
		}
	}
	
	// Called from the cycle in which the game works.
	public static void update(float divTime) {
		if(isWait) waitTime(divTime);
		
	}
}
