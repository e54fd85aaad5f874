/*
 * Declares an empty class with no members.
 */
package com.talratra.third.twitter;

public class TwitterManager {
}
