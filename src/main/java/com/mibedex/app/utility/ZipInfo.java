/*
 * Describes the settings of one zip operation: input names given as a list or as wildcard
 * patterns, output and archive names, the lists of archived, zipped and unzipped data sets, the
 * unit and extension for a new output file, an action and a mode. Each list property has a getter,
 * an add for a single entry and a setter for the whole list. Every accessor except getAction and
 * setAction declares CFException.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;

import java.util.List;

public interface ZipInfo {

    public List<String> getInfile() throws CFException;
    public void addInfile(String infile) throws CFException;
    public void setInfile(List<String> infilesList) throws CFException;

    public List<String> getOutfile() throws CFException;
    public void addOutfile(String outfile) throws CFException;
    public void setOutfile(List<String> outfiles) throws CFException;

    public String getArchivename() throws CFException;
    public void setArchivename(String archiveFile) throws CFException;
  

    public String getArchivedDsn() throws CFException;
    public void setArchivedDsn(String archivedDsn) throws CFException;
    public String getAction();
    public void setAction(String action);

    // For Processing Wildcard Related data;
    public List<String> getInfilePattern() throws CFException;
    public void addInfilePattern(String pattern) throws CFException;
    public void setInfilePattern(List<String> infilePattern) throws CFException;

    // For creating new Archive File in ZIP Utility
    public String getOutfileUnit() throws CFException;
    public void setOutfileUnit(String unit) throws CFException;
    public String getOutfileExtn() throws CFException;
    public void setOutfileExtn(String outfileExtn) throws CFException;
    public List<String> getZippedDsn() throws CFException ;
    public void addZippedDsn(String zippedDsn) throws CFException ;
    public void setZippedDsn(List<String> zippedDsns1) throws CFException ;
    public List<String> getUnzippedDsn() throws CFException ;
    public void addUnzippedDsn(String unzippedDsn) throws CFException ;
    public void setUnzippedDsn(List<String> unzippedDsn1) throws CFException ;

    // To handle ZIP operations such as ZIP/UNZIP/JZIP
    public String getMode() throws CFException;
    public void setMode(String mode) throws CFException;

}
