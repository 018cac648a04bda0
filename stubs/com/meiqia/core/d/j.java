// Stand-in for the Meiqia chat service: its init callback (obfuscated OnInitCallback: a(String)=success, a(int,String)=failure).
package com.meiqia.core.d;

public interface j {

    void a(String clientId);

    void a(int code, String message);
}
