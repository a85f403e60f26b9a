// Stand-in for the repackaged video library's default source factory: hands on to the base (HTTP) factory it is given.
package com.vivo.google.android.exoplayer3.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory base;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter meter, DataSource.Factory base) {
        this.base = base;
    }

    @Override
    public DataSource createDataSource() {
        return base.createDataSource();
    }
}
