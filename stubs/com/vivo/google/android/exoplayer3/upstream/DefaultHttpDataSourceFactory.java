// Stand-in for the repackaged video library's HTTP source factory: keeps the user agent and the meter of its sources.
package com.vivo.google.android.exoplayer3.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    final String userAgent;
    final DefaultBandwidthMeter meter;

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter meter) {
        this.userAgent = userAgent;
        this.meter = meter;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
