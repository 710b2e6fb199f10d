package ixrano.platform6.core.domain;

import ixrano.platform6.core.properties.PlatformConstant;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the platform's base DTO: audit-log names and the system properties that PojoUtil sets.
 */
public class BeanDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String logFormName;
    protected String logTitle;
    protected PlatformConstant.LogType logType;

    private Date creationDate;
    private String createdBy;
    private Date lastUpdateDate;
    private String lastUpdatedBy;

    public String getLogFormName() {
        return logFormName;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public PlatformConstant.LogType getLogType() {
        return logType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }
}
