/*
 * Plain data holder for one scheme payment-history row, read field by field by
 * SchemeDetailsAdapter. Amounts are strings, and cash, netAmount and a non-empty goldRate must
 * parse as numbers when the adapter formats them.
 */
package app.collection.listeners.scheme;

public class SchemePaymentHistory {
  public int image;
  public String cash;
  public String transNo;
  public String date;
  /**
   * The empty default makes the adapter show the row as a total amount only.
   */
  public String goldRate = "";
  public String netWeight;
  public String goldWeight;
  public String netAmount;
  public String empName;

  @Override
  public String toString() {
    return "SchemePaymentHistoryAkshayaModel{" +
            "image=" + image +
            ", cash='" + cash + '\'' +
            ", catName='" + null + '\'' +
            ", transNo='" + transNo + '\'' +
            ", recNo='" + null + '\'' +
            ", date='" + date + '\'' +
            ", goldRate='" + goldRate + '\'' +
            ", netWeight='" + netWeight + '\'' +
            ", goldWeight='" + goldWeight + '\'' +
            ", netAmount='" + netAmount + '\'' +
            ", empName='" + empName + '\'' +
            '}';
  }
}
