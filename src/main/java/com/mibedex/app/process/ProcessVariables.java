package com.mibedex.app.process;

import com.mibedex.app.cics.CICSSession;
import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <h1> Storing All Variables used at VM Engine Level </h1>
 */
public class ProcessVariables {
    
    /**
     * <h1> Return Code / Number </h1>
     * <p>
     * Indicates Return Code / Number 
     */
    protected int rc = 0;

    /**
     * <h1> Initialisation Done </h1>
     * <p>
     * Indicates State of VM Engine Initialisation
     */
    protected boolean initDone = false;
    
    /**
     * <h1> Not Logged </h1>
     * <p>
     * Internal Usage
     */
    protected boolean notLogged = true;

    /**
     * <h1> Program Ended </h1>
     * <p>
     * indicates if program has ended or still running
     */
    protected boolean programEnded = false;

    /**
     * <h1> Record Position in VM Engine </h1>
     * <p>
     * Internal Usage
     */
    protected long recPos = 0;

    /**
     * <h1> Record Index in VM Engine </h1>
     * <p>
     * Internal Usage
     */
    protected int recIndex = -1;

    /**
     * <h1> File Index in VM Engine </h1>
     * <p>
     * index of the file being handled
     */
    protected int fileIndex = 1;

    /** temporary file being handled */
    protected File tmpFile = null;
    /** file channel  */
    protected FileChannel fileChannel;
    /** mapped byte buffer within which file is handled */
    protected MappedByteBuffer buffer;
    /** RandomAccessFile of the file being handled */
    protected RandomAccessFile raFile = null;

    /**
     * <h1> File Writing Counter </h1>
     * <p>
     * Atomic counter of writes
     */
    protected AtomicInteger writeCounter = null;

    /**
     * <h1>Using Sort Input File</h1>
     * <p>
     * indicates if VM Engine is using a sort input file 
     */
    protected boolean usingSortInFile = false;

    /** indicates if records are written into a temporary file */
    protected boolean writeInTempFile = true;

    /** indicates if the sort input file holds variable-length records */
    protected boolean isVBSortInFile = false;
    
    /** program context retriever, loaded dynamically */
    private Method _programCtxGetter;

    /** program processor, loaded dynamically */
    private Method _processCall;

    /** program processor taking an Object array, loaded dynamically */
    private Method _processCallObjArr;

    /** program processor taking a Field array, loaded dynamically */
    private Method _processCallFieldArr;

    /** exception stored into Process Variables */
    protected CFException exception = null;

    /** CICS session */
    protected CICSSession cicsSession = null;
    
    /** control block */
    private Field controlBlock = null;

    /** FLCVT control block */
    private Field FLCVT = null;

    /** PSATOLD control block */
    private Field PSATOLD = null;

    /** PSAAOLD control block */
    private Field PSAAOLD = null;

    /** ExecutorService */
    protected ExecutorService executorService = null;
    
    /** TIOT control block */
    Field tiot = null;

    /**
     * Holds whatever Field is passed to setTCBJSCB and stays null until then.
     */
    Field TCBJSCB = null;

    /** JOB NAME detected */
	String jobname;

    /** PROCEDURE NAME detected */
	String procname;

    /** STEP NAME detected */
	String stepname;

    /** JOB NUMBER detected */
	String jobNumber;

    /** PROGRAM NAME detected */
	String programName;

    /** USER ID detected */
	char[] mvsUserId = null;

    /** LAST DD OFFSET detected */
	int lastDDOffset = 24;

    /** LPAR detected */
	char[] mvsLpar = null;

    

    /**
     * All accessors below store and return references as given, with no copying or validation. Two
     * callers that share the same object see each other's changes.
     */
    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public boolean isInitDone() {
        return initDone;
    }

    public void setInitDone(boolean initDone) {
        this.initDone = initDone;
    }

    public boolean isNotLogged() {
        return notLogged;
    }

    public void setNotLogged(boolean notLogged) {
        this.notLogged = notLogged;
    }

    public boolean isProgramEnded() {
        return programEnded;
    }

    public void setProgramEnded(boolean programEnded) {
        this.programEnded = programEnded;
    }

    public long getRecPos() {
        return recPos;
    }

    public void setRecPos(long recPos) {
        this.recPos = recPos;
    }

    public int getRecIndex() {
        return recIndex;
    }

    public void setRecIndex(int recIndex) {
        // The default of -1 means no record has been indexed yet, so callers must not use it
        // directly as an array index.
        this.recIndex = recIndex;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        // File numbering starts at 1, not 0.
        this.fileIndex = fileIndex;
    }

    public File getTmpFile() {
        return tmpFile;
    }

    public void setTmpFile(File tmpFile) {
        this.tmpFile = tmpFile;
    }

    public FileChannel getFileChannel() {
        return fileChannel;
    }

    public void setFileChannel(FileChannel fileChannel) {
        this.fileChannel = fileChannel;
    }

    public MappedByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(MappedByteBuffer buffer) {
        // Only the reference is stored here; the buffer's mapping and the channel it came from are
        // not managed by this class.
        this.buffer = buffer;
    }

    public RandomAccessFile getRaFile() {
        return raFile;
    }

    public void setRaFile(RandomAccessFile raFile) {
        // This class never closes the RandomAccessFile or the FileChannel; whoever sets them must
        // release them.
        this.raFile = raFile;
    }

    public AtomicInteger getWriteCounter() {
        // This returns null until setWriteCounter is called, so callers must check for null before
        // incrementing.
        return writeCounter;
    }

    public void setWriteCounter(AtomicInteger writeCounter) {
        this.writeCounter = writeCounter;
    }

    public boolean isUsingSortInFile() {
        return usingSortInFile;
    }

    public void setUsingSortInFile(boolean usingSortInFile) {
        this.usingSortInFile = usingSortInFile;
    }

    public boolean isWriteInTempFile() {
        return writeInTempFile;
    }

    public void setWriteInTempFile(boolean writeInTempFile) {
        this.writeInTempFile = writeInTempFile;
    }

    public boolean isVBSortInFile() {
        return isVBSortInFile;
    }

    public void setVBSortInFile(boolean isVBSortInFile) {
        // This flag is kept independently of usingSortInFile; setting one does not change the
        // other.
        this.isVBSortInFile = isVBSortInFile;
    }

    public Method get_programCtxGetter() {
        return _programCtxGetter;
    }

    public void set_programCtxGetter(Method _programCtxGetter) {
        // These Method fields start null and are never resolved here. Invoking one before its
        // setter runs throws a NullPointerException.
        this._programCtxGetter = _programCtxGetter;
    }

    public Method get_processCall() {
        return _processCall;
    }

    public void set_processCall(Method _processCall) {
        this._processCall = _processCall;
    }

    public Method get_processCallObjArr() {
        return _processCallObjArr;
    }

    public void set_processCallObjArr(Method _processCallObjArr) {
        this._processCallObjArr = _processCallObjArr;
    }

    public Method get_processCallFieldArr() {
        return _processCallFieldArr;
    }

    public void set_processCallFieldArr(Method _processCallFieldArr) {
        this._processCallFieldArr = _processCallFieldArr;
    }

    public CFException getException() {
        return exception;
    }

    public void setException(CFException exception) {
        // A stored exception stays until it is overwritten or set to null; nothing here clears it
        // automatically.
        this.exception = exception;
    }

    public CICSSession getCicsSession() {
        return cicsSession;
    }

    public void setCicsSession(CICSSession cicsSession) {
        this.cicsSession = cicsSession;
    }

    public Field getControlBlock() {
        return controlBlock;
    }

    public void setControlBlock(Field controlBlock) {
        this.controlBlock = controlBlock;
    }

    public Field getFLCVT() {
        return FLCVT;
    }

    public void setFLCVT(Field fLCVT) {
        FLCVT = fLCVT;
    }

    public Field getPSATOLD() {
        return PSATOLD;
    }

    public void setPSATOLD(Field pSATOLD) {
        PSATOLD = pSATOLD;
    }

    public Field getPSAAOLD() {
        return PSAAOLD;
    }

    public void setPSAAOLD(Field pSAAOLD) {
        PSAAOLD = pSAAOLD;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void setExecutorService(ExecutorService executorService) {
        // The ExecutorService is only referenced here, not shut down. Its lifecycle belongs to the
        // caller that set it.
        this.executorService = executorService;
    }

    public Field getTiot() {
        return tiot;
    }

    public void setTiot(Field tiot) {
        this.tiot = tiot;
    }

    public Field getTCBJSCB() {
        return TCBJSCB;
    }

    public void setTCBJSCB(Field tCBJSCB) {
        TCBJSCB = tCBJSCB;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getProcname() {
        return procname;
    }

    public void setProcname(String procname) {
        this.procname = procname;
    }

    public String getStepname() {
        return stepname;
    }

    public void setStepname(String stepname) {
        this.stepname = stepname;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public char[] getMvsUserId() {
        // The same char array is returned, so changing its contents also changes the stored user
        // id.
        return mvsUserId;
    }

    public void setMvsUserId(char[] mvsUserId) {
        // The array is kept without copying. Later edits by the caller show up here, and null is
        // accepted.
        this.mvsUserId = mvsUserId;
    }

    public int getLastDDOffset() {
        return lastDDOffset;
    }

    public void setLastDDOffset(int lastDDOffset) {
        this.lastDDOffset = lastDDOffset;
    }

    public char[] getMvsLpar() {
        return mvsLpar;
    }

    public void setMvsLpar(char[] mvsLpar) {
        // The array is kept by reference, in the same way as mvsUserId.
        this.mvsLpar = mvsLpar;
    }
}
