package ixrano.platform6.api.syspermissionresource.permissionanalysis.core.support;

/**
 * Stand-in for the platform's permission loader constants; the module uses none of its members.
 */
public interface LoaderConstant {
}
