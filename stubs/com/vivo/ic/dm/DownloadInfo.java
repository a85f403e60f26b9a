// Stand-in for the download library's task record.
package com.vivo.ic.dm;

public class DownloadInfo {
    final long id;
    final String uri;
    final String hint;
    volatile String fileName;
    volatile int status = Downloads.Impl.STATUS_PENDING;
    volatile long lastMod = System.currentTimeMillis();

    DownloadInfo(long id, String uri, String hint) {
        this.id = id;
        this.uri = uri;
        this.hint = hint;
    }

    public long getId() { return id; }
    public String getHint() { return hint; }
    public String getFileName() { return fileName; }
    public long getLastMod() { return lastMod; }
    public int getStatus() { return status; }
}
