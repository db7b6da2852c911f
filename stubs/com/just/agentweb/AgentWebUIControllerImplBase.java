// Stand-in for AgentWeb (com.just.agentweb), which is not served: the default UI controller,
// whose prompts the platform WebView shows itself here.
package com.just.agentweb;

public class AgentWebUIControllerImplBase {

    public AgentWebUIControllerImplBase() {
    }
}
