/*
 * Empty FileProvider subclass, giving the app its own provider class to declare.
 */
package com.quabevik.appstore.global;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
