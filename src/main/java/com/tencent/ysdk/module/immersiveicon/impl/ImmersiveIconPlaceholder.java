/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.tencent.ysdk.module.immersiveicon.impl;

class ImmersiveIconPlaceholder {}
