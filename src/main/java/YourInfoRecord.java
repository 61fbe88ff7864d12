/*
 * Keeps one UTF string of player info in record 1 of a named store. When the base class opens an
 * empty store it calls appendRecord, which writes the current data (the empty string on a new
 * object). loadData replaces data with what record 1 holds.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The player's info text, kept as a single UTF string in record 1.
 */
public final class YourInfoRecord extends RecordStoreBase {
    String data = "";

    public YourInfoRecord(String rsName) {
        super(rsName);
    }

    /** The caller must open the store first. */
    final void loadData() throws Exception {
        try {
            byte[] rawdata = store().getRecord(1);
            data = new DataInputStream(new ByteArrayInputStream(rawdata)).readUTF();
        }
        catch (Exception ex) {
            // Any failure, such as a closed store (store() is then null) or a missing record 1, is
            // rethrown as a plain Exception whose text starts with the store name.
            throw new Exception(recordName() + "::loadData::" + ex);
        }
    }

    final void appendRecord() throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // writeUTF puts a two-byte length before the text, which is the layout readUTF in loadData
        // expects.
        dos.writeUTF(data);
        dos.close();
        byte[] rawdata = baos.toByteArray();
        store().addRecord(rawdata, 0, rawdata.length);
    }
}
