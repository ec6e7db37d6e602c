/*
 * Request or response options bean with Lombok accessors: the blob and CICS container flags
 * default to false in the schema, and the container metadata list starts empty.
 */
package com.mibedex.app.rest;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Metadata {
    @Schema(defaultValue = "false")
    private boolean blobRequest;
    @Schema(defaultValue = "false")
    private boolean blobResponse;
    @Schema(defaultValue = "false")
    private boolean hasCicsContainer;
    private List<ContainerMetadata> containerMetadata = new ArrayList<>();
}
