package codsetf;

/**
 * The same exception handling as salmng.ExceptionHandle, under the name the codsetf code imports.
 */
public class ExceptionHandle extends salmng.ExceptionHandle {
}
