package ads.core;

public interface AdSdk {}
