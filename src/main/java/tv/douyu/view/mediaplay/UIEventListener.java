/*
 * Single callback through which the media-play widgets report user actions as an integer event
 * code plus data. The constants are the codes. UIHotWordsWidget sends 102 and UILiveListWidget
 * sends 101, matching the two named constants.
 */
package tv.douyu.view.mediaplay;

public abstract interface UIEventListener
{
  public static final int EVENT_100 = 100;
  public static final int EVENT_1000 = 1000;
  public static final int EVENT_1001 = 1001;
  public static final int EVENT_1002 = 1002;
  public static final int EVENT_1003 = 1003;
  public static final int EVENT_1004 = 1004;
  public static final int EVENT_1005 = 1005;
  public static final int EVENT_1007 = 1007;
  public static final int EVENT_1008 = 1008;
  public static final int EVENT_1100 = 1100;
  public static final int EVENT_1102 = 1102;
  public static final int EVENT_1103 = 1103;
  public static final int EVENT_1104 = 1104;
  public static final int EVENT_1105 = 1105;
  public static final int EVENT_1106 = 1106;
  public static final int EVENT_1500 = 1500;
  public static final int EVENT_5000 = 5000;
  public static final int EVENT_5001 = 5001;
  public static final int EVENT_5002 = 5002;
  public static final int EVENT_5003 = 5003;
  public static final int EVENT_6000 = 6000;
  public static final int EVENT_6001 = 6001;
  public static final int EVENT_6002 = 6002;
  public static final int EVENT_6003 = 6003;
  public static final int EVENT_6004 = 6004;
  /**
   * Sent with the tapped hot word's text as data.
   */
  public static final int EVENT_HOT_WORD_SELECT = 102;
  /**
   * Sent with the chosen live item's id as data.
   */
  public static final int EVENT_LIVE_SELECT = 101;

  /**
   * The widgets shown here pass 0 for both arg1 and arg2.
   */
  public abstract void onUIEvent(int event, Object data, int arg1, int arg2);
}
