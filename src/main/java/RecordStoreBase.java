import javax.microedition.rms.RecordStore;

/**
 * One named RecordStore, opened before each load or save and closed after it. Record 1 holds the
 * saved state, so opening an empty store first appends the record class's default record.
 */
public abstract class RecordStoreBase {
    private final String name;
    private RecordStore rs = null;

    public RecordStoreBase(String name) {
        this.name = name;
    }

    /** Appends the current (default) values as a new record; the store is open. */
    abstract void appendRecord() throws Exception;

    public final void openStore() throws Exception {
        rs = RecordStore.openRecordStore(name, true);
        if (rs.getNumRecords() == 0) {
            appendRecord();
        }
    }

    public final void closeStore() throws Exception {
        rs.closeRecordStore();
        rs = null;
    }

    /** The open store, or null while it is closed. */
    public final RecordStore store() {
        return rs;
    }

    public final String recordName() {
        return name;
    }
}
