/*
 * Holds the per-task state of an emulated CICS session: the interface block fields (mostly short
 * char arrays and numbers), timing values, and maps for channels, channel fields and queue
 * positions. The constructor stamps the date, the time, a default transaction id and a task number
 * taken from a class-wide counter. The date and time come from getDateMap, which reads the clock
 * once and caches the formatted pieces. Getters hand back the stored array or map itself, so
 * changes a caller makes through one are seen by later readers of the session.
 */
package com.mibedex.app.cics;

import com.mibedex.app.data.Field;

import java.util.HashMap;
import java.util.Map;

public class CICSSession extends Field {

  /**
   * Shared by all sessions in the class loader; each constructor takes the current value and then
   * increments it, so the first session gets 1 and the next 2.
   */
  private static int TASKNUMB = 1; 

  public CICSSession() {
    super();
    this.setLength(100);
    // Field initializers have already run after super(), so dateMap is still null here; getDateMap
    // therefore reads the clock and fills abstime as well.
    this.dateMap = getDateMap();
    // Builds 1, then the two-digit year, then the three-digit day of year: year 2024, day 5 gives
    // "124005", stored as 124005.
    String date = "1"+dateMap.get("year").substring(2)+dateMap.get("dayOfYear");
    this.setEibdate(Integer.parseInt(date));
    // Hour, minute and second are two digits each, so 09:05:07 gives "090507"; parseInt drops the
    // leading zero and stores 90507.
    String time = dateMap.get("hour")+dateMap.get("minute")+dateMap.get("second");
    this.setEibtime(Integer.parseInt(time));
    // default transaction id when none is set
    if (String.valueOf(eibtrnid).trim().isEmpty()) {
      // eibtrnid was set to four spaces before this body runs, so the check passes and each new
      // session starts with "$TRN".
      this.setEibtrnid("$TRN".toCharArray());
    }
    this.setEibtaskn(TASKNUMB++);
  }
  
  /**
   * These zeros are assigned before the constructor body despite their place in the source; the
   * constructor then sets both from the date map.
   */
  private int eibtime = 0;
  private int eibdate = 0;

  /**
   * CICS-based milliseconds captured when getDateMap first builds the date map; 0 until then
   * unless setAbstime sets it.
   */
  private long abstime = 0; 
    public int getEibresp() {
        return eibresp;
    }
    public void setEibresp(int eibresp) {
        this.eibresp = eibresp;
    }
    public int getEibresp2() {
        return eibresp2;
    }
    public void setEibresp2(int eibresp2) {
        this.eibresp2 = eibresp2;
    }

  public long getAbstime() {
    return abstime;
  }
  public void setAbstime(long abstime) {
    this.abstime = abstime;
  }

  private int lastItem = 0;
  private char[] eibrcode = Field.fillLowValue(6);
  public int getLastItem() {
    return lastItem;
  }
  public void setLastItem(int lastItem) {
    this.lastItem = lastItem;
  }
    public char[] getEibrcode() {
        return eibrcode;
    }
    public void setEibrcode(char[] eibrcode) {
        this.eibrcode = eibrcode;
    }

    /**
     * The blank defaults give each field its width: two chars here, eight for eibreqid and
     * eibrsrce, four for eibtrmid and eibtrnid, one for the flag fields below.
     */
    private char[] eibfn = "  ".toCharArray();
    public char[] getEibfn() {
        return eibfn;
    }
    public void setEibfn(char[] eibfn) {
        this.eibfn = eibfn;
    }
    

    private char[] eibreqid = "        ".toCharArray();
    public char[] getEibreqid() {
        return eibreqid;
    }

    public void setEibreqid(char[] eibreqid) {
        this.eibreqid = eibreqid;
    }
    
  private long askTime = 0;
    /**
     * Stores a caller-supplied CICS time; getCurrentTimeMillis returns this value, not the clock,
     * and gives 0 until it is set.
     */
    public void setCurrentTimeMillis(long cicsTime) {
      askTime = cicsTime;
    }
    public long getCurrentTimeMillis() {
      return askTime;
    }
    
    private short eibcposn = 0;
    private short eibcalen = 0;
    public short getEibcposn() {
        return eibcposn;
    }

    public int getEibtaskn() {
      return eibtaskn;
    }

    public void setEibtaskn(int eibtaskn) {
      this.eibtaskn = eibtaskn;
    }

    public void setEibcposn(short eibcposn) {
        this.eibcposn = eibcposn;
    }

    public short getEibcalen() {
        return eibcalen;
    }

    public void setEibcalen(short eibcalen) {
        this.eibcalen = eibcalen;
    }
    
    /**
     * Package-private cache of formatted date pieces; setDateMap changes what later getDateMap
     * calls return but not eibdate, eibtime or abstime already set by the constructor.
     */
    Map<String,String> dateMap = null;
    public void setDateMap(Map<String,String> dateMap){
      this.dateMap = dateMap;
    }
    public Map<String,String> getDateMap() {
      // Runs only while the cache is empty: the first call reads the clock into abstime and
      // formats it, and later calls return the same map as time passes, unless setDateMap(null)
      // clears it.
      if (dateMap == null) {
        
        abstime = CICSFunctions.getCICSTime();
        dateMap = CICSFunctions.formatTime(abstime);
      } 
      return dateMap;
    }

    
    private char[] eibtrmid = "    ".toCharArray();
    public char[] getEibtrmid() {
        return eibtrmid;
    }

    public void setEibtrmid(char[] eibtrmid) {
        this.eibtrmid = eibtrmid;
    }

    /**
     * Unlike the one-argument setter, this keeps the held eibtrmid array and passes it to the
     * inherited arraycopy as the target at offset 0, with sourceLen as the count.
     */
    public void setEibtrmid(char[] eibtrmid, int sourceIndex, int sourceLen) {
      arraycopy(eibtrmid, sourceIndex, this.eibtrmid, 0, sourceLen);
    }

    /**
     * Same as the overload above, but targetIndex is the target offset; the count passed is
     * sourceLen.
     */
    public void setEibtrmid(char[] eibtrmid, int sourceIndex, int sourceLen, int targetIndex,int targetLen) {
      arraycopy(eibtrmid, sourceIndex, this.eibtrmid, targetIndex, sourceLen);
    }

    private char[] eibtrnid = "    ".toCharArray();
    public char[] getEibtrnid() {
      return eibtrnid;
    }

    public void setEibtrnid(char[] eibtrnid) {
      this.eibtrnid = eibtrnid;
    }

    private char[] eibrsrce = "        ".toCharArray();
    public char[] getEibrsrce() {
        return eibrsrce;
    }

    public void setEibrsrce(char[] eibrsrce) {
        this.eibrsrce = eibrsrce;
    }

    

    public int getEibdate() {
      return eibdate;
    }

    public void setEibdate(int eibdate) {
      this.eibdate = eibdate;
    }

    public int getEibtime() {
      return eibtime;
    }

    public void setEibtime(int eibtime) {
      this.eibtime = eibtime;
    }

    /**
     * lastRidFld, startData, startQueueName and lastRecord start as empty arrays rather than null,
     * so callers can read a length before anything is set.
     */
    private char[] lastRidFld = "".toCharArray();
    public void setLastRidFld(char[] rIdFld) {
      lastRidFld = rIdFld;
    }

    public char[] getLastRidFld() {
        return lastRidFld;
    }

    /**
     * The start code reads "TD" until setHowStarted replaces it.
     */
    private char[] startCode = "TD".toCharArray();
    public void setHowStarted(char[] startCode) {
      this.startCode = startCode;
    }

    public char[] getHowStarted() {
        return startCode;
    }

    private char[] startData = "".toCharArray();
    public char[] getStartData() {
      return startData;
    }

    public void setStartData(char[] startData) {
      this.startData = startData;
    }
    /**
     * Package-private, so other classes in this package can reach it directly as well as through
     * the accessors.
     */
    int lastLength = 0;
    public void setLastLength(int length) {
      lastLength = length;
    }

    public int getLastLength() {
        return lastLength;
    }
    
    
    private char[] startQueueName = "".toCharArray();
    public char[] getStartQueueName() {
      return startQueueName;
    }

    public void setStartQueueName(char[] startQueueName) {
      this.startQueueName = startQueueName;
    }
    private char[] lastRecord = "".toCharArray();
    public void setLastRecord(char[] _record){
        lastRecord = _record;
    }
    public char[] getLastRecord() {
        return lastRecord;
    }

    private char[] eibaid = " ".toCharArray();
    public char[] getEibaid() {
        return eibaid;
    }

    public void setEibaid(char[] eibaid) {
        this.eibaid = eibaid;
    }

    private short dfheigdi = 0;
    public short getDfheigdi() {
        return dfheigdi;
    }
    public void setDfheigdi(short dfheigdi) {
        this.dfheigdi = dfheigdi;
    }

    private char[] eibds = "        ".toCharArray();
    public char[] getEibds() {
        return eibds;
    }

    public void setEibds(char[] eibds) {
        this.eibds = eibds;
    }

    private char[] eibsync = " ".toCharArray();
    public char[] getEibsync() {
        return eibsync;
    }

    public void setEibsync(char[] eibsync) {
        this.eibsync = eibsync;
    }

    private char[] eibfree = " ".toCharArray(); 
    public char[] getEibfree() {
        return eibfree;
    }

    public void setEibfree(char[] eibfree) {
        this.eibfree = eibfree;
    }

    private char[] eibrecv = " ".toCharArray(); 
    public char[] getEibrecv() {
        return eibrecv;
    }

    public void setEibrecv(char[] eibrecv) {
        this.eibrecv = eibrecv;
    }
    
    private char[] eibfil01 = " ".toCharArray();  
    public char[] getEibfil01() {
        return eibfil01;
    }

    public void setEibfil01(char[] eibfil01) {
        this.eibfil01 = eibfil01;
    }

    private char[] eibatt = " ".toCharArray();  
    public char[] getEibatt() {
        return eibatt;
    }

    public void setEibatt(char[] eibatt) {
        this.eibatt = eibatt;
    }
    private char[] eibeoc = " ".toCharArray();  
    public char[] getEibeoc() {
        return eibeoc;
    }

    public void setEibeoc(char[] eibeoc) {
        this.eibeoc = eibeoc;
    }

    private char[] eibfmh = " ".toCharArray();  
    public char[] getEibfmh() {
        return eibfmh;
    }

    public void setEibfmh(char[] eibfmh) {
        this.eibfmh = eibfmh;
    }

    private char[] eibcompl = " ".toCharArray();  
    public char[] getEibcompl() {
        return eibcompl;
    }

    public void setEibcompl(char[] eibcompl) {
        this.eibcompl = eibcompl;
    }

    private char[] eibsig = " ".toCharArray();  
    public char[] getEibsig() {
        return eibsig;
    }

    public void setEibsig(char[] eibsig) {
        this.eibsig = eibsig;
    }

    private char[] eibconf = " ".toCharArray();  
    public char[] getEibconf() {
        return eibconf;
    }

    public void setEibconf(char[] eibconf) {
        this.eibconf = eibconf;
    }

    private char[] eiberr = " ".toCharArray();  
    public char[] getEiberr() {
        return eiberr;
    }

    public void setEiberr(char[] eiberr) {
        this.eiberr = eiberr;
    }
    private char[] eiberrcd = " ".toCharArray();  
    public char[] getEiberrcd() {
        return eiberrcd;
    }

    public void setEiberrcd(char[] eiberrcd) {
        this.eiberrcd = eiberrcd;
    }

    private char[] eibsynrb = " ".toCharArray();  
    public char[] getEibsynrb() {
        return eibsynrb;
    }

    public void setEibsynrb(char[] eibsynrb) {
        this.eibsynrb = eibsynrb;
    }

    private char[] eibnodat = " ".toCharArray();  
    public char[] getEibnodat() {
        return eibnodat;
    }

    public void setEibnodat(char[] eibnodat) {
        this.eibnodat = eibnodat;
    }
    
    private int eibresp = 0;
    private int eibresp2 = 0;
    private char[] eibrldbk = " ".toCharArray();  
    public char[] getEibrldbk() {
        return eibrldbk;
    }

    public void setEibrldbk(char[] eibrldbk) {
        this.eibrldbk = eibrldbk;
    }

    /**
     * This initializer runs before the constructor body, which then overwrites the value with the
     * task counter.
     */
    private int eibtaskn = 1;
    
    /**
     * Both maps are keyed by strings at both levels, holding char[] values here and Field values
     * in channelFieldMap; both start empty.
     */
    private Map<String,Map<String,char[]>> channelMap = new HashMap<String,Map<String,char[]>>();
    private Map<String,Map<String,Field>> channelFieldMap = new HashMap<String,Map<String,Field>>();
  public Map<String,Map<String,char[]>> getChannelMap() {
    return channelMap;
  }
  public void setChannelMap(Map<String,Map<String,char[]>> channelMap) {
    this.channelMap = channelMap;
  }
    public Map<String,Map<String,Field>> getChannelFieldMap() {
        return channelFieldMap;
    }
    public void setChannelFieldMap(
            Map<String,Map<String,Field>> channelFieldMap) {
        this.channelFieldMap = channelFieldMap;
    }

    private Map<String,Integer> queueIndexes = new HashMap<String,Integer>();
    /**
     * Returns the live map, not a copy, so queue positions a caller updates stay in the session.
     */
    public Map<String,Integer> queuePointers() {
        return queueIndexes;
    }
    
  

}
