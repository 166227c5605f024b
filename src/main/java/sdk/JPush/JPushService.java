/*
 * An empty subclass of the JPush common service; all its behaviour comes from the base class.
 */
package sdk.JPush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService
{

}
