/*
 * Indexed, read-only list of certificate descriptors, valid for indexes 0 to getLength() minus
 * one.
 */
package cg.cz.CertificateRepository.client;

public interface ICertificateDescriptorArray {

    int getLength();

    ICertificateDescriptor getItem(int i);

}
