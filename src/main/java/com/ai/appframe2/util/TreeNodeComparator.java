/*
 * Orders ITreeNodeInfo objects by parent id, then by sort id, so siblings end up grouped and
 * sorted. Comparing any other type throws a RuntimeException with a localized message.
 */
package com.ai.appframe2.util;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.Comparator;


class TreeNodeComparator implements Comparator{

  public TreeNodeComparator() {
  }

  /**
   * Reports no other object as an equal comparator, including another instance of this class.
   */
  public boolean equals(Object obj){
    return false;
  }
  public int compare(Object o1, Object o2){
     if(o1 instanceof ITreeNodeInfo && o2 instanceof ITreeNodeInfo)
     {
        if(((ITreeNodeInfo)o1).getParentId() > ((ITreeNodeInfo)o2).getParentId()){
            return 1;
        }else if(((ITreeNodeInfo)o1).getParentId() < ((ITreeNodeInfo)o2).getParentId()){
            return -1;
        }else{
          if(((ITreeNodeInfo)o1).getSortId() > ((ITreeNodeInfo)o2).getSortId()){
            return 1;
        }else if(((ITreeNodeInfo)o1).getSortId() < ((ITreeNodeInfo)o2).getSortId()){
            return -1;
        }else{
            return 0;
        }
      }
    }else{
       String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.util.SortTreeNode.class_limit");
       throw new RuntimeException(msg);
    }
  }
}
