/*
 * Describes a volume by name, mount directory and mounted flag; with no annotations, Jackson takes
 * every key from the accessor names, so isMounted gives "mounted".
 */
package com.galvitor.admin.model.metering;

public class MapRVolumeInfo {

    private String name;

    private String mountdir;

    /**
     * Primitive boolean, so a missing value reads as false rather than null.
     */
    private boolean mounted;

    public String getName() {
        return name;
    }

    public String getMountdir() {
        return mountdir;
    }

    public boolean isMounted() {
        return mounted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMountdir(String mountdir) {
        this.mountdir = mountdir;
    }

    public void setMounted(boolean mounted) {
        this.mounted = mounted;
    }
}
