// Stand-in for the repackaged video library's local file source.
package com.vivo.google.android.exoplayer3.upstream;

public class FileDataSource implements DataSource {
}
