/* Stand-in of the platform: a list's listener for the cells it packages. */
package kd.bos.entity.datamodel.events;

public interface PackageDataListener {
    void packageData(PackageDataEvent e);
}
