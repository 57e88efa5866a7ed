// Stand-in for the maker's billing plugin (com.selraren.plugin): where the plugin reports a
// purchased SKU.
package com.selraren.plugin;

public interface IPlugin {
	void sendPluginMessage(String message);
}
