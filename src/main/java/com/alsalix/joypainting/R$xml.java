package com.alsalix.joypainting;

/**
 * XML resource IDs, referenced from the manifest for backup, data extraction and network security
 * config.
 */
public final class R$xml {
    public static final int backup_rules = 2132148225;
    public static final int data_extraction_rules = 2132148226;
    public static final int network_security_config = 2132148231;
}
