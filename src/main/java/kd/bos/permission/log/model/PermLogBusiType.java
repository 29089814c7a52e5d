/*
 * A log business type as t_permlog_busitype holds it: its key, description, how long its logs are
 * kept (archive period), the detail form that shows one of its logs, and the base-data entity that
 * holds its operation items.
 */
package kd.bos.permission.log.model;

public class PermLogBusiType {
    private final Long fid;
    private final String busiType;
    private final String busiTypeDesc;
    private final Integer archiveaPeriod;
    private final String detailForm;
    private final String baseData;

    public PermLogBusiType(Long fid, String busiType, String busiTypeDesc, Integer archiveaPeriod, String detailForm,
                           String baseData) {
        this.fid = fid;
        this.busiType = busiType;
        this.busiTypeDesc = busiTypeDesc;
        this.archiveaPeriod = archiveaPeriod;
        this.detailForm = detailForm;
        this.baseData = baseData;
    }

    public Long getFid() {
        return fid;
    }

    public String getBusiType() {
        return busiType;
    }

    public String getBusiTypeDesc() {
        return busiTypeDesc;
    }

    public Integer getArchiveaPeriod() {
        return archiveaPeriod;
    }

    public String getDetailForm() {
        return detailForm;
    }

    public String getBaseData() {
        return baseData;
    }
}
