/*
 * Wraps a single call to updateList on the given target so it can be handed to anything that
 * accepts a Runnable.
 */
package com.privaria.zuimei.zuimei;

final class DelayedTaskRunner implements Runnable {

  private ListUpdateTarget target;
  
  DelayedTaskRunner(ListUpdateTarget target) {
    this.target = target;
  }
  
  @Override
  public final void run() {
    target.updateList();
  }
}
