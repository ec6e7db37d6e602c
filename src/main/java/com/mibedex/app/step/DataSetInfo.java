package com.mibedex.app.step;

/**
 * Data set allocated to a DD of a job step, as handed to SpringContextHandler.updateDDInfo and
 * JclUtils. The JCL handling that fills it is not part of this runtime, so it carries no members.
 */
public class DataSetInfo {
}
