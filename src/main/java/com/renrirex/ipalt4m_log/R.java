package com.renrirex.ipalt4m_log;

public final class R {
  private R() {}
}
