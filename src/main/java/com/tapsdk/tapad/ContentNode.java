/*
 * The contract through which a group hands each content node the nodes before and after it in the
 * list.
 */
package com.tapsdk.tapad;

import java.util.List;

/**
 * A piece of a shape layer's content. setContents hands it the contents before and after it.
 */
public interface ContentNode {
    void setContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter);
}
