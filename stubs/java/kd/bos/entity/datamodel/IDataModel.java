/* Stand-in of the platform: a form's data: header fields and entry rows. */
package kd.bos.entity.datamodel;

public interface IDataModel {
    void setValue(String key, Object value);

    void setValue(String key, Object value, int row);

    Object getValue(String key);

    int createNewEntryRow(String entryKey);

    void deleteEntryData(String entryKey);

    void beginInit();

    void endInit();
}
