/*
 * Stands in for the vendor account SDK's list of jump records (in memory).
 */
package com.vivo.sdkplugin.account;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class JumpRecordManager {
    private static final JumpRecordManager INSTANCE = new JumpRecordManager();
    private final ArrayList records = new ArrayList();
    public static JumpRecordManager getInstance() { return INSTANCE; }
    public void init(Context c) { }
    public synchronized void reset() { records.clear(); }
    public synchronized void addRecord(JumpRecord r) { records.add(r); }
    public synchronized List getRecords() { return new ArrayList(records); }
}
