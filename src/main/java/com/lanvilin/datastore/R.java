package com.lanvilin.datastore;

public final class R {
  private R() {
  }
}
