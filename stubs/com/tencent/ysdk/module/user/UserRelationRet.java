// Stand-in for Tencent YSDK (not served): a relation query's answer (never sent here).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
