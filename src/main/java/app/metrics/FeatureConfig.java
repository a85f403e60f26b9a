/*
 * Builds an immutable set of feature switches through a nested Builder that keeps six public flags
 * with defaults. The Builder's setter and disable methods return the same builder so calls can
 * chain, and build() passes the builder to the FeatureConfig constructor. That constructor reads
 * every flag through the Builder's static getters, but keeps only the cache and session flags on
 * the built object.
 */
package app.metrics;

/**
 * 集中管理所有功能的开关.
 * 开关为true即开启,反之关闭.
 */
public final class FeatureConfig{
    public final boolean cacheEnabled; //缓存
    public final boolean sessionEnabled;	// 启动分析

    /**
     * Values are copied once at construction, so changing the builder afterwards leaves an already
     * built config unchanged.
     */
    public FeatureConfig(Builder builder) {
        cacheEnabled = Builder.getCacheEnabled(builder);
        Builder.getReportEnabled(builder);
        Builder.getDebugEnabled(builder);
        Builder.getCrashEnabled(builder);
        Builder.getTrackingEnabled(builder);
        sessionEnabled = Builder.getSessionEnabled(builder);
            
    }

    public static final class Builder{
    	
    	/**
    	 * Cache is the only flag that starts off; the other five start on.
    	 */
    	public boolean cacheEnabled = false;
    	
    	public boolean reportEnabled = true;
    	
    	public boolean debugEnabled = true;
    	
    	public boolean crashEnabled = true;
    	
    	public boolean trackingEnabled = true;
    	
    	public boolean sessionEnabled = true;
    	public static boolean getCacheEnabled(Builder builder) {
		return builder.cacheEnabled;
	}



		    public static boolean getTrackingEnabled(Builder builder) {
		return builder.trackingEnabled;
	}



		public static boolean getReportEnabled(Builder builder) {
		return builder.reportEnabled;
	}



		public static boolean getDebugEnabled(Builder builder) {
		return builder.debugEnabled;
	}
		
		public static boolean getSessionEnabled(Builder builder) {
		return builder.sessionEnabled;
	}


		public static boolean getCrashEnabled(Builder builder) {
		return builder.crashEnabled;
	}



		
    	/**
    	 * Returns this so calls chain, e.g. new
    	 * Builder().setCacheEnabled(true).disableTracking().build().
    	 */
    	public Builder setCacheEnabled(boolean cacheEnabled) {
    		this.cacheEnabled = cacheEnabled;
    		return this;
    	}
    	//禁止上报开关
    	public Builder disableReport() {
    		this.reportEnabled = false;
    		return this;
    	}
    	
    	public Builder disableTracking() {
    		this.trackingEnabled = false;
    		return this;
    	}
    	
    	/**
    	 * Each call creates a new FeatureConfig from the builder's current flag values.
    	 */
    	public FeatureConfig build(){
    		return new FeatureConfig(this);
    	}
    }

	public boolean getSessionEnabled() {
		return sessionEnabled;
	}



	public boolean getCacheEnabled() {
		return cacheEnabled;
	}

}
