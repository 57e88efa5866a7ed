package com.selraren.falldownmystery;

/**
 * Bridge to the platform layer: ads, in-app billing, URLs, connectivity and a device ID.
 */
public interface IActionResolver {
    public void openUrl(String url);
    /**
     * GameRenderer passes itself here in create.
     */
    public void setGlobal(IGlobalResolver glob);
    public boolean checkInternetConnection();
    public void initInapAds();
    public void restorePurchase();
    /**
     * Data.saveID calls this repeatedly until it returns at least five characters.
     */
    public String getID();
    public void setInapRemoveADS(String value);
    public void getAdvt();
    public void initInap();
	public void setVisibleAdvt(boolean status);
	public void getInap(String value);
	public void setInapValue(String value);
	public void setScene(Scene scene);
	public void setPositionAdvt(int pos);
    public void initAdvt();
    public void setRemoveAds();
    public void disconectBilling();
    public void closeAdvt();
    public void getInterstitialAd();
    public void showInterstitialAd();

}
