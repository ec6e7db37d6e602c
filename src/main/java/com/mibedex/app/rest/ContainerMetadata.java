package com.mibedex.app.rest;

/**
 * One CICS container returned with a REST response: its space-padded name, the name of the
 * object holding its data in the response and the response type ("json-response" or
 * "blob-response").
 */
public class ContainerMetadata {
    private String containerName;
    private String objectName;
    private String type;

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
