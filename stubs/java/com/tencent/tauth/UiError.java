// Stand-in for the QQ Connect SDK (not served): an error report (the stand-in never sends one).
package com.tencent.tauth;

public class UiError {
}
