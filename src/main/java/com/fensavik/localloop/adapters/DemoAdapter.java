/*
 * Empty class with no members or behavior.
 */
package com.fensavik.localloop.adapters;

public class DemoAdapter {
}
