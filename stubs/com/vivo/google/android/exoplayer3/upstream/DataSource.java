// Stand-in for the repackaged video library's data source: the tree only asks a factory for one.
package com.vivo.google.android.exoplayer3.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
