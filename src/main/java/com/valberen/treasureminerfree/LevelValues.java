/*
 * Per-level integer table: resize sets its length, read fills entry i from attribute "v<i+1>" (0
 * when missing) and returns the node's "name", and valueAt counts levels from 1, so level 1 reads
 * values[0].
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class LevelValues {

  int[] values = ArrayUtil.emptyInts;
  int count = 0;

  public final LevelValues resize(int newCount) {
    values = (int[])ArrayUtil.resizeArray(values, newCount, int.class);
    count = newCount;
    return this;
  }

  public final String read(XmlNode node) {
    if(node==null){
      return "";
    }
    String key = node.getAttribute("name", "");
    for(int i=1;i<=count;i++){
      String str = node.getAttribute("v"+String.valueOf(i), "0").trim();
      int value = LangUtil.parseInt(str);
      values[i-1] = value;
    }
    return key;
  }

  public final int valueAt(int level) {
    return values[level-1];
  }
}
