package com.selrivel.ntrip_client;

import com.selrivel.ntrip_client.record.CasterSpecificationRecord;
import com.selrivel.ntrip_client.record.NetworkSpecificationRecord;
import com.selrivel.ntrip_client.record.StreamSpecificationRecord;
import com.selrivel.ntrip_client.record.parser.DefaultRecordFactory;
import com.selrivel.ntrip_client.record.parser.RecordFactory;
import com.selrivel.ntrip_client.record.parser.RecordParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Клиент, который позволяет получить поток данных коррекций
 */
abstract public class GnssDataClient {

    /**
     * Интерфейс, который будет вызван при возникновении ошибки парсинга записи карты точек
     */
    public interface RecordParserExceptionListener {
        void onError(RecordParseException e);
    }

    protected String host;
    protected int port;
    protected int timeout = 10000;

    public GnssDataClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Таймаут соединения
     *
     * По умолчанию устанавливается 10 сек.
     * Это значение используется как для соединения, так и для чтения входящего потока данных от сервера
     *
     * @return таймаут соединения в миллисекундах
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Устанавливает таймаут соединения
     * @param timeout таймаут соединения в миллисекундах
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Добвить данные для входа на сервер
     * @param login логин
     * @param password пароль
     */
    public void setCredentials(String login, String password) {
        throw new UnsupportedOperationException();
    }

    /**
     * Устанавливает точку подключения (mountpoint)
     * @param mountpoint точка подключения
     */
    public void setMountpoint(String mountpoint) {
        throw new UnsupportedOperationException();
    }

    /**
     * Возвращает список записей сетей из последнего полученой карты точек
     * @return список записей сетей
     */
    public List<NetworkSpecificationRecord> getNetworkRecords() {
        throw new UnsupportedOperationException();
    }

    /**
     * Возвращает список записей станций сетей из последнего полученой карты точек
     * @return список записей станций сетей
     */
    public List<CasterSpecificationRecord> getCasterRecords() {
        throw new UnsupportedOperationException();
    }

    /**
     * Возвращает список записей потоков из последнего полученой карты точек
     * @return список записей потоков
     */
    public List<StreamSpecificationRecord> getStreamRecords() {
        throw new UnsupportedOperationException();
    }

    /**
     * Загружает и парсит последнюю карту точек на сервере
     * @param listener интерфейс, который позволяет обработать ошибки парсинга
     * @throws IOException
     */
    public void loadSourceTable(RecordParserExceptionListener listener) throws IOException {
        loadSourceTable(new DefaultRecordFactory(), listener);
    }

    /**
     * Загружает и парсит последнюю карту точек на сервере
     * @param factory фабрика для создания записей карты точек
     * @param listener интерфейс, который позволяет обработать ошибки парсинга
     * @throws IOException
     */
    public void loadSourceTable(RecordFactory factory, RecordParserExceptionListener listener) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Подключается к потоку данных
     * @throws IOException
     */
    public abstract void connectDataStream() throws IOException;

    /**
     * Отключается от потока данных
     */
    public abstract void disconnectDataStream();

    /**
     * Возвращает входящий поток подключения к локации
     * @return входящий поток данных от потока
     * @throws IOException
     */
    public abstract InputStream getDataStream() throws IOException;

    /**
     * Отправляет строку на сервер
     * @param nmea строка для отправки
     * @throws IOException
     */
    public void sendNmea(String nmea) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Возвращает true, если полученный соединение с сервером, либо нет
     * @return статус соединения
     */
    public abstract boolean isConnected();
}
