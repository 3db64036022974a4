/*
 * Declares a class whose only method takes no arguments and has an empty body.
 */
package com.zenridor.furnitureApp.sync;

public class FileSyncManager {
    public void test(){
    }
}
