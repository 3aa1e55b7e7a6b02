/*
 * Persists short decimal strings in one record store, opening it before and closing it after every
 * read or write, so no handle stays open between calls. addRecord appends while fewer than four
 * records exist, the setRecord methods overwrite fixed ids, and readRecord parses stored text as
 * an int.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {

	public RecordStore recordStore;

	public String buffer[] = {
		null
	};


	private void openStore() {
		try {
			// The true flag creates the store on first use.
			recordStore = RecordStore.openRecordStore("DELUX_RMS112", true);
			return;
		}
		
		catch (RecordStoreException recordStoreException) {
			recordStoreException.printStackTrace();
			return;
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	private void closeStore() {
		try {
			if (recordStore != null) {
				recordStore.closeRecordStore();
			}
			return;
		}
		catch (RecordStoreException recordStoreException) {
			recordStoreException.printStackTrace();
			return;
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return;
		}
	}

	public final void addRecord(String value) {
		openStore();
		try {
			// Caps the store at four records, with ids 1 to 4; later adds are skipped silently.
			if (recordStore.getNumRecords() < 4) {
				recordStore.addRecord(value.getBytes(), 0, value.getBytes().length);
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		closeStore();
	}

	public final void writeRecordAtOffset(String value) {
		openStore();
		try {
			// Level 0 maps to record 2 and level 1 to record 3; a missing id throws and is only
			// printed.
			recordStore.setRecord(GameScreen.level + 2, value.getBytes(), 0, value.getBytes().length);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		closeStore();
	}

	public final void writeRecordFour(String value) {
		openStore();
		try {
			recordStore.setRecord(4, value.getBytes(), 0, value.getBytes().length);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		closeStore();
	}

	public final int readRecord(int recordId) {
		openStore();
		try {
			buffer[0] = new String(recordStore.getRecord(recordId));
		}
		catch (Exception exception) {
			exception.printStackTrace();
			// A failed read gives 1, which keeps a mode locked and the sound off.
			buffer[0] = "1";
		}
		closeStore();
		// Values are decimal text.
		return Integer.parseInt(buffer[0]);
	}

}
