/*
 * Annotation with no members and default retention and targets.
 */
package com.gj.xyhm.rich;

public @interface RichStyle {
}
