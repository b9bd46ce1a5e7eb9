/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.tencent.ysdk.module.user.impl;

class PlaceholderHolder {
}
