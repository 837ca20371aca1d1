package doclib;

/**
 * The same exception handling as salmng.ExceptionHandle, under the name the doclib code imports.
 */
public class ExceptionHandle extends salmng.ExceptionHandle {
}
