/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.ysdk.module.cloud.settings;

class CloudSettingsMarker {}
