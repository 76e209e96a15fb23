// Stand-in for ProtocolLib's PacketAdapter (the plug-in only declares a field of this type).
package com.comphenix.protocol.events;

public abstract class PacketAdapter {
}
