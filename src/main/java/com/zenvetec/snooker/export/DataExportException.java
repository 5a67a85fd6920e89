/*
 * Unchecked wrapper for export and import failures; the nested subclass marks read failures where
 * storage permission was not granted.
 */
package com.zenvetec.snooker.export;

public class DataExportException extends RuntimeException {
    public DataExportException(Exception e) {
        super(e);
    }


    public static class PermissionNotGrantedException extends DataExportException{

        public PermissionNotGrantedException(Exception e) {
            super(e);
        }
    }
}
