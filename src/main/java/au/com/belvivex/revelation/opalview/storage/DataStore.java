/*
 * Saves and loads app state with Java serialization: a TravelHistory goes in data.ser and an
 * OpalCard array goes in detail.ser, each under OpalViewApplication.filesPath. The prefix is
 * joined to the file name with no separator, so the path must already end with one. Both save
 * methods write through writeToFile, which logs errors and does not pass them on. Both load
 * methods return null when the file is missing, unreadable or holds another type. clearStored
 * removes both files.
 */
package au.com.belvivex.revelation.opalview.storage;

import au.com.belvivex.revelation.opalview.core.Logger;
import au.com.belvivex.revelation.opalview.core.OpalViewApplication;
import au.com.belvivex.revelation.opalview.model.OpalCard;
import au.com.belvivex.revelation.opalview.model.TravelHistory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Defines the storage for the travel History.
 */
public class DataStore {

    public static TravelHistory loadData() {
        FileInputStream in = null;
        ObjectInputStream ois = null;
        TravelHistory history = null;
        try {
            // Builds the same path that saveData and clearStored use, so all three must stay in
            // step.
            String fileName = String.format("%sdata.ser", OpalViewApplication.filesPath);
            in = new FileInputStream(fileName);
            ois = new ObjectInputStream(in);
            history = (TravelHistory) ois.readObject();
        } catch (Throwable ex) {
            // Errors here are dropped without logging, unlike loadDetails, so a first run with no
            // file stays quiet.
            history = null;
        } finally {
            try {
                // The file is closed too when a bad header left ois unset.
                in.close();
                ois.close();
            } catch (Throwable ex){
                // left blank. ignore errors
            }
        }
        // Callers must treat null as no stored history.
        return history;
    }

    public static void saveData(TravelHistory history) {
        String fileName = String.format("%sdata.ser", OpalViewApplication.filesPath);
        writeToFile(history, fileName);
    }

    private static void writeToFile(Serializable data, String fileName) {
        ObjectOutputStream oos = null;
        try {
            // Opening the FileOutputStream replaces any earlier file at this path.
            oos = new ObjectOutputStream(new FileOutputStream(fileName));
            oos.writeObject(data);
            // Flushes the serialized bytes before the close in the finally block.
            oos.flush();
        } catch (Throwable ex ){
            Logger.logError(DataStore.class.getSimpleName(), ex.getMessage(), ex);
        } finally {
            try {
                if(oos != null) {
                    // Closing the object stream also closes the file stream it wraps.
                    oos.close();
                }
            } catch (Throwable ex) {
                // left blank. ignore errors
            }
        }

    }

    public static void saveDetails(OpalCard[] cards) {
        String fileName = String.format("%sdetail.ser", OpalViewApplication.filesPath);
        // Uses the detail.ser name that loadDetails reads back.
        writeToFile(cards, fileName);
    }

    public static void clearStored() {
        // The boolean result of delete is ignored, so clearing files that do not exist does
        // nothing.
        new File(String.format("%sdata.ser", OpalViewApplication.filesPath)).delete();
        new File(String.format("%sdetail.ser", OpalViewApplication.filesPath)).delete();
    }

    public static OpalCard[] loadDetails() {
        FileInputStream in = null;
        ObjectInputStream ois = null;
        OpalCard[] cards = null;
        try {
            String fileName = String.format("%sdetail.ser", OpalViewApplication.filesPath);
            in = new FileInputStream(fileName);
            ois = new ObjectInputStream(in);
            // A file holding any type other than an OpalCard array fails this cast and, like other
            // errors, is logged and gives null.
            cards = (OpalCard[]) ois.readObject();

        } catch (Throwable ex ) {
            Logger.logError(DataStore.class.getSimpleName(), ex.getMessage(), ex);
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(ois != null) {
                    ois.close();
                }
            } catch (Throwable ex) {
                // left blank. ignore errors
            }
        }
        return cards;
    }
}
